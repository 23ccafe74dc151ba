/*
 * Fills each review row from a ModelReview: title as the reviewer's name, the numeric rating on a
 * RatingBar, the date text and the message. Rows are display-only, and the constructor's listener
 * argument is not stored. The list is held by reference and read by position in every bind and in
 * getItemCount.
 */
package com.raltaza.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.raltaza.Models.ModelReview;
import com.raltaza.R;
import com.raltaza.listener.OnCustomItemClicListener;

import java.util.ArrayList;

/**
 * Customer reviews: the reviewer's name (title), star rating, date and review text. The rows
 * report no taps; no screen handles one.
 */
public class AdapterReviews extends RecyclerView.Adapter<AdapterReviews.CustomViewHolder> {

    Context mContext;
    ArrayList<ModelReview> detail;

    public AdapterReviews(Context mContext, OnCustomItemClicListener listener, ArrayList<ModelReview> detail) {
        this.mContext = mContext;
        this.detail = detail;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, int position) {
        ModelReview model = detail.get(position);
        holder.txtReviewerName.setText(model.getTitle());
        // The cast keeps fractions, so 4.5 stays 4.5. How that draws depends on the step size set
        // for ratingReview in row_review.
        holder.ratingReview.setRating((float) model.getRatingValue());
        holder.txtReviewDate.setText(model.getTvRatingDate());
        // Every field is set on each bind, so a recycled row shows nothing left over from an
        // earlier review.
        holder.txtReviewMsg.setText(model.getReviewMsg());
    }

    @Override
    public int getItemCount() {
        return detail.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        TextView txtReviewerName, txtReviewDate, txtReviewMsg;
        RatingBar ratingReview;

        public CustomViewHolder(View view) {
            super(view);
            txtReviewerName = (TextView) view.findViewById(R.id.txtReviewerName);
            ratingReview = (RatingBar) view.findViewById(R.id.ratingReview);
            txtReviewDate = (TextView) view.findViewById(R.id.txtReviewDate);
            txtReviewMsg = (TextView) view.findViewById(R.id.txtReviewMsg);
        }
    }
}
