/*
 * Shows a list of data-bound rows in a RecyclerView, with an optional prebuilt header row at
 * adapter position 0 and an optional prebuilt footer row at the end. Subclasses supply
 * createBinding and bindItem for ordinary rows, plus the two comparisons that DiffUtil uses.
 * submitList computes a diff on a background thread and replays it on the main thread, shifting
 * every position by one while a header is set. updateVersion is shared by submitList and
 * replaceItems, so a diff that finishes after a newer update is thrown away. setHeader and
 * setFooter only store their holders and do not notify the RecyclerView.
 */
package com.ai.photoart.fx.ui.common;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * 支持多种类型的Adapter
 */
public abstract class MultiTypeDataBoundListAdapter<T, V extends ViewDataBinding> extends RecyclerView.Adapter<DataBoundViewHolder<ViewDataBinding>> {
    /**
     * These view types stay apart from the 0 that the base getItemViewType returns for every
     * ordinary row.
     */
    private static final int HEADER_VIEW_TYPE = 10000;
    private static final int FOOTER_VIEW_TYPE = 20000;

    /**
     * A null list and an empty list both count as having no data in getItemCount.
     */
    @Nullable
    protected List<T> items;

    /**
     * When non-null, the header takes adapter position 0, and every list index maps to adapter
     * position index + 1.
     */
    private DataBoundViewHolder<ViewDataBinding> headerHolder;
    private DataBoundViewHolder<ViewDataBinding> footerHolder;

    /**
     * Decides whether the header is counted when items is null or empty; with data present, a set
     * header is always counted.
     */
    private boolean showHeaderWithoutData = true;
    private boolean showFooterWithoutData = true;

    /**
     * Each async diff keeps the value this had when it started and applies its result only if the
     * value is still the same.
     */
    private int updateVersion = 0;

    /**
     * Called only for ordinary view types, because header and footer holders are handed back as
     * they are.
     */
    @NonNull
    protected abstract V createBinding(ViewGroup parent);

    protected abstract void bindItem(V binding, T data);

    /**
     * These two run inside DiffUtil on an AsyncTask worker thread, not on the main thread.
     */
    protected abstract boolean areItemsSame(T oldItem, T newItem);

    protected abstract boolean areContentsEqual(T oldItem, T newItem);

    private boolean isFooterPosition(int position) {
        return footerHolder != null && position == getItemCount() - 1;
    }

    private boolean isHeaderPosition(int position) {
        return headerHolder != null && position == 0;
    }

    /**
     * Turns an adapter position into a list index. With a header, position 1 gives items[0], and
     * position 0 becomes -1 and returns null, as does any index past the end.
     */
    public T getItem(int position) {
        if (headerHolder != null) position--;
        if (items != null && position >= 0 && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * indexOf uses equals and takes the first match; the header offset is added to the index it
     * returns, and -1 is returned only when items is null.
     */
    public int getPosition(T item) {
        if (items != null) {
            int index = items.indexOf(item);
            return headerHolder != null ? index + 1 : index;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        // Example: three items with both a header and a footer gives 5. An empty list whose header
        // does not show without data and whose footer does gives 1.
        final int count = items == null ? 0 : items.size();
        boolean isEmpty = count == 0;
        int newCount = count;
        if (headerHolder != null && (!isEmpty || showHeaderWithoutData)) {
            newCount = newCount + 1;
        }
        if (footerHolder != null && (!isEmpty || showFooterWithoutData)) {
            newCount = newCount + 1;
        }
        return newCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is tested first, so position 0 is reported as the header even when it is also
        // the last counted position.
        if (isHeaderPosition(position)) return HEADER_VIEW_TYPE;
        if (isFooterPosition(position)) return FOOTER_VIEW_TYPE;
        return super.getItemViewType(position);
    }

    @Override
    public final void onBindViewHolder(DataBoundViewHolder<ViewDataBinding> holder, int position) {
        // Header and footer holders come prebuilt and are not bound here. executePendingBindings
        // applies the new values at once, so the row has its data before it is measured.
        if (!isHeaderPosition(position) && !isFooterPosition(position)) {
            //noinspection unchecked
            bindItem((V) holder.binding, getItem(position));
            holder.binding.executePendingBindings();
        }
    }

    @Override
    public final DataBoundViewHolder<ViewDataBinding> onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same header or footer holder instance is returned each time that view type is
        // requested.
        if (viewType == HEADER_VIEW_TYPE) return headerHolder;
        if (viewType == FOOTER_VIEW_TYPE) return footerHolder;
        V binding = createBinding(parent);
        return new DataBoundViewHolder<>(binding);
    }

    @SuppressLint("StaticFieldLeak")
    @MainThread
    public void submitList(final List<T> newList) {
        // The version is taken before branching, so the synchronous branches also make any pending
        // diff stale.
        final int version = ++updateVersion;
        final List<T> oldList = items;
        // Moving from no list to a list has nothing to diff, so the whole adapter is refreshed.
        if (oldList == null) {
            if (newList == null) {
                return;
            }
            items = newList;
            notifyDataSetChanged();
        } else if (newList == null) {
            // Moving to null removes every old row, starting just after the header if there is
            // one.
            int count = oldList.size();
            items = null;
            notifyItemRangeRemoved(headerHolder != null ? 1 : 0, count);
        } else {
            // The diff reads oldList and newList on a pool thread, so neither list may be changed
            // by its owner while the diff is running.
            new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
                @Override
                protected DiffUtil.DiffResult doInBackground(final Void... voids) {
                    return DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            final T oldItem = oldList.get(oldItemPosition);
                            final T newItem = newList.get(newItemPosition);
                            return MultiTypeDataBoundListAdapter.this.areItemsSame(oldItem, newItem);
                        }

                        @Override
                        public int getOldListSize() {
                            return oldList.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return newList.size();
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
                            final T oldItem = oldList.get(oldItemPosition);
                            final T newItem = newList.get(newItemPosition);
                            return MultiTypeDataBoundListAdapter.this.areContentsEqual(oldItem, newItem);
                        }
                    });
                }

                @Override
                protected void onPostExecute(DiffUtil.DiffResult diffResult) {
                    // 期间有更新的提交时丢弃本次结果
                    if (version != updateVersion) {
                        return;
                    }
                    // items is swapped before the updates are sent, so getItemCount and getItem
                    // already give the new list when RecyclerView reacts to each notify call.
                    items = newList;
                    // list positions are one below adapter positions while a header is shown
                    final int offset = headerHolder != null ? 1 : 0;
                    diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
                        @Override
                        public void onInserted(int position, int count) {
                            notifyItemRangeInserted(position + offset, count);
                        }

                        @Override
                        public void onRemoved(int position, int count) {
                            notifyItemRangeRemoved(position + offset, count);
                        }

                        @Override
                        public void onMoved(int fromPosition, int toPosition) {
                            notifyItemMoved(fromPosition + offset, toPosition + offset);
                        }

                        @Override
                        public void onChanged(int position, int count, Object payload) {
                            notifyItemRangeChanged(position + offset, count, payload);
                        }
                    });
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Replaces the list at once with a full refresh. Raising updateVersion makes any diff still
     * running drop its result instead of overwriting these items.
     */
    public void replaceItems(List<T> newItems) {
        updateVersion++;
        items = newItems;
        notifyDataSetChanged();
    }

    /**
     * The footer holder is stored without any notify call, so RecyclerView picks up the changed
     * row count only at its next refresh.
     */
    public void setFooter(DataBoundViewHolder<ViewDataBinding> footerHolder, boolean showWithoutData) {
        this.footerHolder = footerHolder;
        showFooterWithoutData = showWithoutData;
    }

    public void setHeader(DataBoundViewHolder<ViewDataBinding> headerHolder, boolean showHeaderWithoutData) {
        this.headerHolder = headerHolder;
        this.showHeaderWithoutData = showHeaderWithoutData;
    }

    /**
     * Only a change notification is sent, so the new list must be the same size as the old one.
     * positionStart is passed to RecyclerView as given, with no header offset added.
     */
    public void updateItemsRange(List<T> lists, int positionStart, int itemCount) {
        items = lists;
        notifyItemRangeChanged(positionStart, itemCount);
    }
}
