// Stand-in for android.support.v7.widget.RecyclerView (support library "recyclerview-v7").
// It creates and binds one holder for every position its adapter reports (no recycling), lays
// the item views out in rows or columns as its LayoutManager says, and scrolls them by moving
// the children: its own getScrollX()/getScrollY() stay 0, as with the library.
package android.support.v7.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    private static final int IDLE = 0, DRAGGING = 1, SETTLING = 2;

    private Adapter<?> adapter;
    private LayoutManager layout;
    /**
     * Starts null, so nothing animates until setItemAnimator is called; the library installs a
     * DefaultItemAnimator by default.
     */
    private ItemAnimator itemAnimator;
    private final List<ViewHolder> holders = new ArrayList<>();
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    // How far the content is scrolled along the layout's axis, and the length of all its rows.
    private int offset, contentSize;
    private int pendingPosition = -1, scrollState = IDLE;
    private boolean binding, bindAgain, dragging;
    private ValueAnimator smoothScroll;
    private float touchAt;
    private final int touchSlop;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.views.add(this);
        }
        stopSmoothScroll();
        while (!holders.isEmpty()) {
            drop(holders.remove(holders.size() - 1));
        }
        offset = 0;
        rebind();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (this.layout != null) {
            this.layout.rv = null;
        }
        this.layout = layout;
        if (layout != null) {
            // A manager still attached to another list is taken over silently here; the library
            // throws IllegalArgumentException instead.
            layout.rv = this;
        }
        rebind();
    }

    // Every item is laid out anyway, so the fixed-size hint changes nothing here.
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    // Every holder is kept, so there is no cache of detached views to size.
    public void setItemViewCacheSize(int size) {
    }

    public void setItemAnimator(ItemAnimator animator) {
        itemAnimator = animator;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /** Scrolls the least distance that shows the item whole (at the next layout if one is due). */
    public void scrollToPosition(int position) {
        stopSmoothScroll();
        pendingPosition = position;
        if (isLaidOut() && !isLayoutRequested()) {
            showPending();
        } else {
            requestLayout();
        }
    }

    public void smoothScrollToPosition(int position) {
        if (layout != null) {
            layout.smoothScrollToPosition(this, new State(), position);
        }
    }

    /** Scrolls the items along the layout's axis; the view itself is not scrolled. */
    @Override
    public void scrollBy(int x, int y) {
        scrollContent(vertical() ? y : x);
    }

    // Binds every position again, creating a holder where none of the right view type is there.
    void rebind() {
        // A notify from inside onBindViewHolder just reruns the binding loop here, while the
        // library throws IllegalStateException when notified during a layout pass.
        if (binding) {
            bindAgain = true;
            return;
        }
        binding = true;
        try {
            do {
                bindAgain = false;
                boolean appearing = itemAnimator != null && isLaidOut();
                int count = adapter == null || layout == null ? 0 : adapter.getItemCount();
                while (holders.size() > count) {
                    drop(holders.remove(holders.size() - 1));
                }
                for (int i = 0; i < count; i++) {
                    int type = adapter.getItemViewType(i);
                    ViewHolder holder = i < holders.size() ? holders.get(i) : null;
                    if (holder == null || holder.viewType != type) {
                        drop(holder);
                        holder = adapter.onCreateViewHolder(this, type);
                        holder.viewType = type;
                        if (i < holders.size()) {
                            holders.set(i, holder);
                        } else {
                            holders.add(holder);
                        }
                        addView(holder.itemView, i);
                        // New holders fade in even after notifyDataSetChanged, whereas the library
                        // runs no item animations on that call without stable ids.
                        if (appearing) {
                            itemAnimator.animateAdd(holder.itemView);
                        }
                    }
                    holder.position = i;
                    ((Adapter) adapter).onBindViewHolder(holder, i);
                }
            } while (bindAgain);
        } finally {
            binding = false;
        }
        requestLayout();
    }

    void inserted(int position) {
        if (position >= 0 && position <= holders.size()) {
            holders.add(position, null);
        }
        rebind();
    }

    void removed(int position) {
        if (position >= 0 && position < holders.size()) {
            drop(holders.remove(position));
        }
        rebind();
    }

    private void drop(ViewHolder holder) {
        if (holder != null) {
            removeView(holder.itemView);
            holder.position = -1;
        }
    }

    /** Positions of the items that show (partly or whole) inside the padded bounds, in order. */
    List<Integer> shownPositions() {
        List<Integer> shown = new ArrayList<>();
        boolean vertical = vertical();
        int from = vertical ? getPaddingTop() : getPaddingLeft();
        int to = vertical ? getHeight() - getPaddingBottom() : getWidth() - getPaddingRight();
        for (ViewHolder holder : holders) {
            View v = holder.itemView;
            if ((vertical ? v.getBottom() : v.getRight()) > from && (vertical ? v.getTop() : v.getLeft()) < to) {
                shown.add(holder.position);
            }
        }
        return shown;
    }

    int boundCount() {
        return holders.size();
    }

    // Scrolls, in steps over time, until the scroller's target item shows whole.
    void startSmoothScroll(SmoothScroller scroller) {
        stopSmoothScroll();
        if (holders.isEmpty()) {
            return;
        }
        int target = Math.max(0, Math.min(holders.size() - 1, scroller.target));
        if (!isLaidOut() || isLayoutRequested()) {
            scrollToPosition(target);
            return;
        }
        final int distance = clamp(offset + distanceToShow(target)) - offset;
        if (distance == 0) {
            return;
        }
        final int[] done = {0};
        ValueAnimator animator = ValueAnimator.ofInt(0, distance);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        animator.setDuration((long) Math.ceil(Math.abs(distance) * scroller.msPerPixel(metrics)));
        animator.addUpdateListener(a -> {
            int at = (Integer) a.getAnimatedValue();
            scrollContent(at - done[0]);
            done[0] = at;
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator a) {
                if (smoothScroll == a) {
                    smoothScroll = null;
                }
                setScrollState(IDLE);
            }
        });
        smoothScroll = animator;
        setScrollState(SETTLING);
        animator.start();
    }

    private void stopSmoothScroll() {
        if (smoothScroll != null) {
            smoothScroll.cancel();
        }
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }

    private boolean vertical() {
        return layout == null || layout.vertical();
    }

    private boolean reverse() {
        return layout != null && layout.reverse();
    }

    private int spans() {
        return layout == null ? 1 : layout.spans();
    }

    private int viewport() {
        return vertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    // Keeps the offset inside the scrollable range (reversed lists scroll below zero).
    private int clamp(int at) {
        int max = Math.max(0, contentSize - viewport());
        return reverse() ? Math.max(-max, Math.min(0, at)) : Math.max(0, Math.min(max, at));
    }

    private void scrollContent(int delta) {
        int moved = clamp(offset + delta) - offset;
        // A zero move returns before the listeners, so no onScrolled(0, 0) follows a layout here,
        // unlike the library, which may send one when the visible range changes.
        if (moved == 0) {
            return;
        }
        offset += moved;
        boolean vertical = vertical();
        for (ViewHolder holder : holders) {
            if (vertical) {
                holder.itemView.offsetTopAndBottom(-moved);
            } else {
                holder.itemView.offsetLeftAndRight(-moved);
            }
        }
        invalidate();
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, vertical ? 0 : moved, vertical ? moved : 0);
        }
    }

    private int distanceToShow(int position) {
        View v = holders.get(position).itemView;
        boolean vertical = vertical();
        int start = vertical ? v.getTop() : v.getLeft(), end = vertical ? v.getBottom() : v.getRight();
        int from = vertical ? getPaddingTop() : getPaddingLeft();
        int to = from + viewport();
        return start < from ? start - from : end > to ? Math.min(end - to, start - from) : 0;
    }

    private void showPending() {
        int position = pendingPosition;
        pendingPosition = -1;
        if (position >= 0 && position < holders.size()) {
            scrollContent(distanceToShow(position));
        }
    }

    private static int childSpec(int room, int size, boolean scrollAxis) {
        if (size >= 0) {
            return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        }
        if (room < 0 || (scrollAxis && size == LayoutParams.WRAP_CONTENT)) {
            return MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        return MeasureSpec.makeMeasureSpec(Math.max(0, room),
                size == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
    }

    private int mainSize(View v) {
        MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
        return vertical() ? v.getMeasuredHeight() + lp.topMargin + lp.bottomMargin
                : v.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = vertical();
        int spans = spans();
        int mainSpec = vertical ? heightSpec : widthSpec, crossSpec = vertical ? widthSpec : heightSpec;
        int padLR = getPaddingLeft() + getPaddingRight(), padTB = getPaddingTop() + getPaddingBottom();
        int mainPad = vertical ? padTB : padLR, crossPad = vertical ? padLR : padTB;
        int room = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED ? -1
                : Math.max(0, MeasureSpec.getSize(mainSpec) - mainPad);
        int cell = MeasureSpec.getMode(crossSpec) == MeasureSpec.UNSPECIFIED ? -1
                : Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / spans;
        int crossUsed = 0, row = 0;
        contentSize = 0;
        for (int i = 0; i < holders.size(); i++) {
            View v = holders.get(i).itemView;
            MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
            int marginsLR = lp.leftMargin + lp.rightMargin, marginsTB = lp.topMargin + lp.bottomMargin;
            int mainChild = childSpec(room < 0 ? -1 : room - (vertical ? marginsTB : marginsLR),
                    vertical ? lp.height : lp.width, true);
            int crossChild = childSpec(cell < 0 ? -1 : cell - (vertical ? marginsLR : marginsTB),
                    vertical ? lp.width : lp.height, false);
            v.measure(vertical ? crossChild : mainChild, vertical ? mainChild : crossChild);
            row = Math.max(row, mainSize(v));
            crossUsed = Math.max(crossUsed, vertical ? v.getMeasuredWidth() + marginsLR : v.getMeasuredHeight() + marginsTB);
            if (i % spans == spans - 1 || i == holders.size() - 1) {
                contentSize += row;
                row = 0;
            }
        }
        int main = resolveSize(contentSize + mainPad, mainSpec);
        int cross = resolveSize(crossUsed * spans + crossPad, crossSpec);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = vertical(), reverse = reverse();
        int spans = spans(), viewport = viewport();
        int mainPad = vertical ? getPaddingTop() : getPaddingLeft();
        int crossPad = vertical ? getPaddingLeft() : getPaddingTop();
        int cell = (vertical ? getWidth() - getPaddingLeft() - getPaddingRight()
                : getHeight() - getPaddingTop() - getPaddingBottom()) / spans;
        int at = 0;
        for (int first = 0; first < holders.size(); first += spans) {
            int last = Math.min(first + spans, holders.size()), row = 0;
            for (int i = first; i < last; i++) {
                row = Math.max(row, mainSize(holders.get(i).itemView));
            }
            // A reversed layout puts position 0 at the far end of the viewport.
            int rowStart = mainPad + (reverse ? viewport - at - row : at) - offset;
            for (int i = first; i < last; i++) {
                View v = holders.get(i).itemView;
                MarginLayoutParams lp = (MarginLayoutParams) v.getLayoutParams();
                int s = rowStart + (vertical ? lp.topMargin : lp.leftMargin);
                int c = crossPad + (i - first) * cell + (vertical ? lp.leftMargin : lp.topMargin);
                if (vertical) {
                    v.layout(c, s, c + v.getMeasuredWidth(), s + v.getMeasuredHeight());
                } else {
                    v.layout(s, c, s + v.getMeasuredWidth(), c + v.getMeasuredHeight());
                }
            }
            at += row;
        }
        scrollContent(0);
        showPending();
    }

    // Drags the items along the layout's axis when the content is longer than the viewport.
    private boolean drag(MotionEvent e) {
        float at = vertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchAt = at;
                stopSmoothScroll();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(at - touchAt) > touchSlop) {
                    dragging = true;
                    touchAt = at;
                    setScrollState(DRAGGING);
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    int step = Math.round(touchAt - at);
                    scrollContent(step);
                    touchAt -= step;
                }
                break;
            // Lifting the finger stops the scroll at once; no fling follows, unlike the library.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    setScrollState(IDLE);
                }
                break;
        }
        return dragging;
    }

    private boolean scrollable() {
        return contentSize > viewport();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return scrollable() && drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!scrollable()) {
            return super.onTouchEvent(e);
        }
        drag(e);
        return true;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // Items get plain MarginLayoutParams, not the library's RecyclerView.LayoutParams
        // subclass.
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        /** No stable ids: -1 for every position. */
        public long getItemId(int position) {
            return -1;
        }

        /**
         * Binds at once inside this call; the library only marks its views stale and binds them
         * during the next layout pass.
         */
        public final void notifyDataSetChanged() {
            for (RecyclerView rv : new ArrayList<>(views)) {
                rv.rebind();
            }
        }

        /**
         * Rebinds every position, while the library rebinds only the changed item.
         */
        public final void notifyItemChanged(int position) {
            notifyDataSetChanged();
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            notifyDataSetChanged();
        }

        /**
         * Shifts the holders and rebinds every position at once, while the library binds only the
         * new item during the next layout.
         */
        public final void notifyItemInserted(int position) {
            for (RecyclerView rv : new ArrayList<>(views)) {
                rv.inserted(position);
            }
        }

        public final void notifyItemRemoved(int position) {
            for (RecyclerView rv : new ArrayList<>(views)) {
                rv.removed(position);
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = -1, viewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        /** The position it was last bound to; -1 once its item is removed or the adapter changed. */
        public final int getAdapterPosition() {
            return position;
        }

        /**
         * Always equals getAdapterPosition here; in the library the two differ while adapter
         * updates wait for the next layout.
         */
        public final int getLayoutPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {
        RecyclerView rv;

        boolean vertical() {
            return true;
        }

        boolean reverse() {
            return false;
        }

        int spans() {
            return 1;
        }

        /** How many items show in the list's viewport (not how many are bound). */
        public int getChildCount() {
            return rv == null ? 0 : rv.shownPositions().size();
        }

        /** How many items are bound, i.e. the adapter's count at the last notify. */
        public int getItemCount() {
            return rv == null ? 0 : rv.boundCount();
        }

        /**
         * The library's base LayoutManager only logs an error here; this one scrolls with a
         * LinearSmoothScroller.
         */
        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext());
            scroller.setTargetPosition(position);
            startSmoothScroll(scroller);
        }

        public void startSmoothScroll(SmoothScroller smoothScroller) {
            if (rv != null) {
                rv.startSmoothScroll(smoothScroller);
            }
        }
    }

    /**
     * Carries nothing, unlike the library's State, which reports the item count and the target
     * scroll position.
     */
    public static class State {
    }

    public abstract static class SmoothScroller {
        int target = -1;

        public void setTargetPosition(int targetPosition) {
            target = targetPosition;
        }

        abstract float msPerPixel(DisplayMetrics metrics);
    }

    /**
     * Only additions animate here; the library's ItemAnimator also animates removals, moves and
     * changes.
     */
    public abstract static class ItemAnimator {
        void animateAdd(View view) {
        }
    }

    public abstract static class OnScrollListener {
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
