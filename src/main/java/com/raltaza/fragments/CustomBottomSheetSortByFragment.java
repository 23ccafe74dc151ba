package com.raltaza.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.raltaza.R;
import com.raltaza.activity.CategoryProductListActivity;
import com.raltaza.activity.DiscountProductActivity;
import com.raltaza.activity.OfferProductsActivity;
import com.raltaza.activity.ProductActivity;
import com.raltaza.activity.SearchedProductActivity;
import com.raltaza.listener.OnDataPassListener;

/**
 * Sort sheet of the product lists. The "activity" argument names the host, whose public sort is
 * checked here. Choosing an option sets the host's sort to the option's code (its tag: "1" newest
 * first, "2" price low to high, "3" price high to low, "4" discount high to low, the codes the
 * server sorts by) and calls the host's onApplyPassListener with "2", so it reloads and keeps its
 * filters.
 */
public class CustomBottomSheetSortByFragment extends BottomSheetDialogFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_bottom_sheet_sort_by, container, false);
        // The arguments must hold "activity", and the host must be the class it names; otherwise
        // this line or a cast in hostSort throws.
        final String activity = getArguments().getString("activity");
        // A null new sort only reads the host's current sort code.
        String sort = hostSort(activity, null);
        RadioGroup rgSort = view.findViewById(R.id.rgSort);
        for (int i = 0; i < rgSort.getChildCount(); i++) {
            RadioButton rbSort = (RadioButton) rgSort.getChildAt(i);
            // Every child of rgSort must be a RadioButton with a String tag, or the cast or equals
            // throws. A null sort leaves every button unchecked.
            rbSort.setChecked(rbSort.getTag().equals(sort));
            rbSort.setOnClickListener(v -> {
                // The new code is stored on the host before onApplyPassListener runs, so the
                // reload it triggers already sorts by it.
                OnDataPassListener host = (OnDataPassListener) getActivity();
                hostSort(activity, (String) v.getTag());
                dismiss();
                host.onApplyPassListener("2");
            });
        }
        return view;
    }

    /**
     * The sort of the host named by activity, first set to newSort unless that is null.
     */
    private String hostSort(String activity, String newSort) {
        // Names match ignoring case and must name the actual host class, or the cast below throws
        // ClassCastException.
        if (activity.equalsIgnoreCase("ProductActivity")) {
            ProductActivity host = (ProductActivity) getActivity();
            host.sort = newSort == null ? host.sort : newSort;
            return host.sort;
        } else if (activity.equalsIgnoreCase("DiscountProductActivity")) {
            DiscountProductActivity host = (DiscountProductActivity) getActivity();
            host.sort = newSort == null ? host.sort : newSort;
            return host.sort;
        } else if (activity.equalsIgnoreCase("OfferProductsActivity")) {
            OfferProductsActivity host = (OfferProductsActivity) getActivity();
            host.sort = newSort == null ? host.sort : newSort;
            return host.sort;
        } else if (activity.equalsIgnoreCase("SearchedProductActivity")) {
            SearchedProductActivity host = (SearchedProductActivity) getActivity();
            host.sort = newSort == null ? host.sort : newSort;
            return host.sort;
        } else {
            // Any other name, unknown ones included, is taken to mean CategoryProductListActivity.
            CategoryProductListActivity host = (CategoryProductListActivity) getActivity();
            host.sort = newSort == null ? host.sort : newSort;
            return host.sort;
        }
    }
}
