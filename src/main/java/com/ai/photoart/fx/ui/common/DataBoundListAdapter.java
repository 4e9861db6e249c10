package com.ai.photoart.fx.ui.common;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.ViewGroup;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A generic RecyclerView adapter that uses Data Binding & DiffUtil.
 *
 * @param <T> Type of the items in the list
 * @param <V> The type of the ViewDataBinding
 */
public abstract class DataBoundListAdapter<T, V extends ViewDataBinding>
        extends RecyclerView.Adapter<DataBoundViewHolder<V>> {

    /**
     * The list of items
     */
    @Nullable
    protected List<T> items;

    /**
     * Used to check whether the {@link #submitList(List)} list is the latest list
     */
    private int updateVersion = 0;

    /**
     * @return the item with given position
     */
    public T getItem(int position) {
        return items != null && items.size() > position
                ? items.get(position) : null;
    }

    /**
     * @return the index of given item
     */
    public int indexOfItem(T item) {
        return items != null ? items.indexOf(item) : -1;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(DataBoundViewHolder<V> holder,
                                       int position) {
        bindItem(holder.binding, items.get(position));
        holder.binding.executePendingBindings();
    }

    @Override
    public final DataBoundViewHolder<V> onCreateViewHolder(ViewGroup parent,
                                                           int viewType) {
        V binding = createBinding(parent);
        return new DataBoundViewHolder<>(binding);
    }

    /**
     * Submit a new list to be diffed, and displayed.
     * <p>
     * If a list is already being displayed, a diff will be computed on a background thread, which
     * will dispatch Adapter.notifyItem events on the main thread.
     */
    @SuppressLint("StaticFieldLeak")
    @MainThread
    public void submitList(List<T> update) {
        int version = ++updateVersion;
        final List<T> oldItems = this.items;
        if (oldItems == null) {
            // If previously there was no data, and now there's zero data, do nothing
            if (update == null) {
                return;
            }
            items = update;
            notifyDataSetChanged();
        } else if (update == null) {
            int oldSize = oldItems.size();
            this.items = null;
            notifyItemRangeRemoved(0, oldSize);
        } else {
            final List<T> newItems = update;
            // If a list is already being displayed, a diff will be computed on a background thread
            new AsyncTask<Void, Void, DiffUtil.DiffResult>() {
                @Override
                protected DiffUtil.DiffResult doInBackground(Void... voids) {
                    return DiffUtil.calculateDiff(new DiffUtil.Callback() {
                        @Override
                        public int getOldListSize() {
                            return oldItems.size();
                        }

                        @Override
                        public int getNewListSize() {
                            return newItems.size();
                        }

                        @Override
                        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
                            T oldItem = oldItems.get(oldItemPosition);
                            T newItem = newItems.get(newItemPosition);
                            return itemsMatch(oldItem, newItem);
                        }

                        @Override
                        public boolean areContentsTheSame(int oldItemPosition,
                                                          int newItemPosition) {
                            T oldItem = oldItems.get(oldItemPosition);
                            T newItem = newItems.get(newItemPosition);
                            return contentsMatch(oldItem, newItem);
                        }
                    });
                }

                @Override
                protected void onPostExecute(DiffUtil.DiffResult diffResult) {
                    if (version != updateVersion) {
                        // There is a newer list computing
                        return;
                    }
                    DataBoundListAdapter.this.items = newItems;
                    diffResult.dispatchUpdatesTo(DataBoundListAdapter.this);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Set new data without computing a difference using DiffUtil
     */
    public void setItemsWithoutDiff(List<T> update) {
        updateVersion++;
        this.items = update;
        notifyDataSetChanged();
    }

    /**
     * 更新数据源，并更新UI有变化的部分
     *
     * @param update    新数据源
     * @param start     变化起始
     * @param itemCount 变化个数
     */
    public void updateRange(List<T> update, int start, int itemCount) {
        this.items = update;
        notifyItemRangeChanged(start, itemCount);
    }

    /**
     * Ask how to update DataBinding for new data item
     */
    protected abstract void bindItem(V binding, T item);

    /**
     * Create DataBinding to represent new item
     */
    @NonNull
    protected abstract V createBinding(ViewGroup parent);

    /**
     * Check both items represent the same object
     */
    protected abstract boolean itemsMatch(T oldItem, T newItem);

    /**
     * Check both items have the same data
     */
    protected abstract boolean contentsMatch(T oldItem, T newItem);
}
