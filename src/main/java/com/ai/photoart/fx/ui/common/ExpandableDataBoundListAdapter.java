/*
 * Turns a list of groups, each holding children, into one flat RecyclerView list with an optional
 * header row at position zero, where each expanded group shows its children right below it.
 * Subclasses supply the groups through getGroupCount and getGroupAt, and they create and bind the
 * group and child bindings. The adapter maps each flat position to a group index and child index
 * with resolvePosition, and maps a group back to its row with groupToFlatPosition. Counting,
 * position mapping and type tagging all read the expandedGroups set, so each expand or collapse
 * updates that set before it sends the matching range notices. Each view type carries a header,
 * group or child flag in high bits, above the subclass's own type.
 */
package com.ai.photoart.fx.ui.common;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ai.photoart.effects.StringDecoder;
import com.quametix.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * 支持1级展开收缩的列表，类别类型组合
 */
public abstract class ExpandableDataBoundListAdapter<GroupBean extends ExpandableDataBoundListAdapter.GroupItem<ChildBean>, ChildBean,
        GroupViewHolder extends ViewDataBinding, ChildViewHolder extends ViewDataBinding>
        extends RecyclerView.Adapter<DataBoundViewHolder<ViewDataBinding>> {

    private static final String LOG_TAG = StringDecoder.decode("", "");

    /**
     * Group ViewType (高位 1) 268435456
     * Child ViewType (高位 2) 134217728
     * Header ViewType (高位 3) 536870912
     * User ViewType (低位) 0
     */
    private static final int TYPE_FLAG_HIGH = 0x40000000;
    private static final int TYPE_HEADER = 0x20000000;
    private static final int TYPE_GROUP = 0x10000000;
    private static final int TYPE_CHILD = 0x8000000;
    /**
     * Subclass view types must leave all four of these bits clear. getItemViewType ORs one flag
     * onto a type and onCreateViewHolder strips it again with XOR. Example: child type 3 becomes
     * 0x8000003 and reaches createChildViewHolder as 3.
     */
    private static final int TYPE_MASK = TYPE_FLAG_HIGH | TYPE_HEADER | TYPE_GROUP | TYPE_CHILD;

    /**
     * Optional. When it is null, taps still expand and collapse groups, but taps on children and
     * on groups that cannot expand do nothing.
     */
    private ExpandListener<GroupBean, ChildBean> expandListener;

    /**
     * 已展开的属性类型
     */
    private Set<GroupBean> expandedGroups = new HashSet<>();

    /**
     * When set, the header takes position zero and every group and child row moves down by one;
     * resolvePosition, groupToFlatPosition and getItemCount all allow for it.
     */
    private HeaderViewProducer headerProducer;

    /**
     * 用于标识GroupView的展开加载状态
     */
    private static final Object EXPAND_PAYLOAD = new Object();
    

    public ExpandableDataBoundListAdapter() {
        // On a full data change, keeps only the expanded groups that getGroupAt still returns, so
        // removed groups stop counting. Membership depends on GroupBean's equals and hashCode,
        // since the set is a HashSet. Only the full onChanged notice triggers this; range notices
        // leave stale entries, which getItemCount then logs and skips.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // 重新刷新数据
                List<GroupBean> currentGroups = new ArrayList<>();
                for (int i = 0; i < getGroupCount(); i++) {
                    GroupBean group = getGroupAt(i);
                    if (expandedGroups.contains(group)) {
                        currentGroups.add(group);

                    }
                }
                // 清空已展开的组
                expandedGroups.clear();

                // 重新加载旧的展开组
                expandedGroups.addAll(currentGroups);
            }
        });
    }


    private void handleChildClick(GroupItem<ChildBean> groupBean, Object childBean, View v) {
        if (expandListener != null) {
            expandListener.onChildClicked((GroupBean) groupBean, (ChildBean) childBean);
        }
    }

    private void handleGroupClick(GroupItem<ChildBean> groupBean, View v) {
        if (expandListener != null) {
            expandListener.onGroupClicked((GroupBean)groupBean);
        }
    }

    private void handleGroupToggle(GroupItem<ChildBean> groupBean, int groupStartPosition, View v) {
        // toggled is the state before the tap: true means the group is open and is about to
        // collapse. The adapter flips it only when there is no listener or onGroupToggle returns
        // false.
        boolean toggled = isExpanded((GroupBean) groupBean);
        // 允许监听回调拦截
        if (expandListener == null || !expandListener.onGroupToggle((GroupBean) groupBean, toggled)) {
            if (toggled) {
                // The set entry is removed before notifying, so getItemCount already leaves out
                // the children. The removed range starts one row below the group row, where the
                // first child sits.
                expandedGroups.remove(groupBean);
                // 根据开始位置移除组展开的数据-加上头部
                notifyItemRangeRemoved(groupStartPosition + 1, groupBean.getChildCount());
            } else {
                // Added to the set before notifying, so getItemCount already includes the new
                // children when RecyclerView reads it.
                expandedGroups.add((GroupBean) groupBean);
                // 根据开始位置插入展开数据-加上头部
                notifyItemRangeInserted(groupStartPosition + 1, groupBean.getChildCount());
            }
            // The payload rebinds the group row through bindGroupWithPayload, so it shows its new
            // state without a full bind.
            notifyItemChanged(groupStartPosition, EXPAND_PAYLOAD);
        }

        // 展开是组点击回调
        if (expandListener != null) {
            // Runs after every tap on an expandable group, even when onGroupToggle stopped the
            // toggle.
            expandListener.onGroupClicked((GroupBean) groupBean);
        }
    }

    @NonNull
    @Override
    public final DataBoundViewHolder<ViewDataBinding> onCreateViewHolder(@NonNull ViewGroup parent,
                                                                                            int viewType) {
        // Only a type with exactly one flag bit set matches a case. A type with no flag bits, or
        // with several, falls to default and throws.
        final int maskedType = viewType & TYPE_MASK;
        final ViewDataBinding binding;
        switch (maskedType){
            case TYPE_CHILD:
                // 子类ViewType
                viewType ^= TYPE_CHILD;
                // The XOR above has cleared TYPE_CHILD, so the subclass gets the same value its
                // getChildViewType returned.
                binding = createChildViewHolder(parent, viewType);
                break;
            case TYPE_GROUP:
                // 分组ViewType
                viewType ^= TYPE_GROUP;
                binding = createGroupViewHolder(parent, viewType);
                break;
            // getItemViewType returns TYPE_HEADER only while headerProducer is set, so it is
            // non-null here.
            case TYPE_HEADER:
                // 头部ViewType
                binding = headerProducer.createHeader(parent);
                break;
            default:
                throw new IllegalStateException(
                       String.format(
                               Locale.getDefault(),
                               StringDecoder.decode("", ""),
                               viewType
                               )
                );
        }
        return new DataBoundViewHolder<>(binding);
    }

    public abstract GroupViewHolder createGroupViewHolder(@NonNull ViewGroup parent, int viewType);

    public abstract ChildViewHolder createChildViewHolder(@NonNull ViewGroup parent, int viewType);

    /**
     * Setting the same producer again does nothing. Any real change moves every row by one, so the
     * whole list is refreshed.
     */
    public void setHeaderProducer(HeaderViewProducer headerProducer) {
        if (this.headerProducer == headerProducer) return;
        this.headerProducer = headerProducer;
        notifyDataSetChanged();
    }

    public final void setExpandListener(ExpandListener<GroupBean, ChildBean> listener) {
        this.expandListener = listener;
    }

    /**
     * Returns {groupIndex, childIndex}, with childIndex -1 for a group row and {-1, -1} past the
     * end. It walks the groups and adds one for each group row, plus the child count of each
     * expanded group. Example with a header, group 0 expanded with 2 children and group 1 closed:
     * position 4 becomes 3; group 0 covers rows 0 to 2, so currentPosition reaches 3 and the
     * result is {1, -1}. Position 3 becomes 2 and falls inside group 0 as {0, 1}.
     */
    protected final int[] resolvePosition(int position) {
        // Header takes position zero
        if (headerProducer != null) {
            position--;
        }
        int groupCount = getGroupCount();
        int currentPosition = 0;
        int[] result = new int[]{-1, -1};
        for (int i = 0; i < groupCount; i++) {
            if (currentPosition == position) {
                result[0] = i;
                result[1] = -1;
                return result;
            }
            GroupBean group = getGroupAt(i);
            if (expandedGroups.contains(group)) {
                int count = group.getChildCount();
                // position - currentPosition is at least 1 here, since equality was caught above.
                // It counts rows past the group row, so the child index is that value minus one.
                if (count >= position - currentPosition) {
                    result[0] = i;
                    result[1] = position - currentPosition - 1;
                    return result;
                }
                currentPosition += count;
            }
            currentPosition++;
        }
        return result;
    }

    public abstract void bindChildData(@NonNull ChildViewHolder holder, GroupBean group, ChildBean child);

    /**
     * isExpand is read from expandedGroups at the moment of binding.
     */
    public abstract void bindGroupData(@NonNull GroupViewHolder holder, GroupBean group, boolean isExpand);

    /**
     * The click listener is set again on each bind, so it always captures the group and child this
     * recycled view now shows.
     */
    protected void bindChild(@NonNull ChildViewHolder holder, GroupBean group,
                             ChildBean child, List<Object> payloads) {
        bindChildWithPayload(holder, group, child, payloads);
        holder.getRoot().setOnClickListener(v -> handleChildClick(group, child, v));
    }

    protected void bindGroup(@NonNull GroupViewHolder holder, int bindPosition,
                             GroupBean group, List<Object> payloads) {
        // A non-empty payload list, such as EXPAND_PAYLOAD after a toggle, keeps the click
        // listener from the last full bind. A null or empty list means a full bind.
        if (payloads != null && payloads.size() != 0) {
            // an expand-state notice rebinds too, so the group shows its new state
            bindGroupWithPayload(holder, group, isExpanded(group), payloads);
        } else {
            if (!group.isExpandable()) {
                holder.getRoot().setOnClickListener(v -> handleGroupClick(group, v));
            } else {
                // The flat position is worked out when the tap happens, not at bind time, so it
                // stays correct after groups above have opened or closed.
                holder.getRoot().setOnClickListener(v -> handleGroupToggle(group, groupToFlatPosition(indexOfGroup(group)), v));
            }
            bindGroupData(holder, group, isExpanded(group));
        }
    }

    /**
     * 展开组
     */
    public final boolean expandGroup(@NonNull GroupBean group) {
        // Returns false, with no notice, for a group that cannot expand or is already open.
        if (!group.isExpandable()) {
            return false;
        }
        if (isExpanded(group)) {
            return false;
        }

        // 组下一行的都成为子类，都需要动态展开插入
        expandedGroups.add(group);
        // groupToFlatPosition counts only groups before this one, so adding it to the set first
        // does not move its own row.
        int groupStartPosition = groupToFlatPosition(indexOfGroup(group));

        notifyItemRangeInserted(groupStartPosition + 1, group.getChildCount());
        notifyItemChanged(groupStartPosition, EXPAND_PAYLOAD);
        return true;
    }

    /**
     * Default Overrides
     */

    @Override
    public final int getItemCount() {
        // grouped items
        int groupCount = getGroupCount();
        // With no groups the list is empty, even when a header producer is set.
        if (groupCount == 0) return 0;

        int count = groupCount;
        // Only expanded groups that indexOfGroup still finds add their children. Each lookup is a
        // linear scan, so this costs the group count times the expanded count.
        for (GroupBean group : expandedGroups) {
            int groupIndex = indexOfGroup(group);
            if (groupIndex < 0) {
                LogUtils.debug(LOG_TAG, StringDecoder.decode("", "") + group);
            } else {
                count += group.getChildCount();
            }
        }
        // add header
        if (headerProducer != null) {
            count++;
        }
        return count;
    }

    @Override
    public final int getItemViewType(int position) {
        // Position zero with a header never reaches resolvePosition, which subtracts the header
        // before it walks the groups.
        if (position == 0 && headerProducer != null) {
            return TYPE_HEADER;
        }
        int[] flatPosition = resolvePosition(position);

        GroupBean groupBean = getGroupAt(flatPosition[0]);

        int flag;
        int type;
        if (flatPosition[1] < 0) {
            // group
            type = getGroupViewType(groupBean);
            // A subclass type that overlaps TYPE_MASK would be read as a flag, so it is rejected
            // here.
            if ((type & TYPE_MASK) != 0) {
                throw new IllegalStateException(
                        String.format(
                                Locale.getDefault(),
                                StringDecoder.decode("", ""),
                                type,
                                TYPE_MASK
                        )
                );
            }
            flag = TYPE_GROUP;
        } else {
            // is child
            type = getChildViewType(groupBean, groupBean.getChildAt(flatPosition[1]));
            if ((type & TYPE_MASK) != 0) {
                throw new IllegalStateException(
                        String.format(
                                Locale.getDefault(),
                                StringDecoder.decode("", ""),
                                type,
                                TYPE_MASK
                        )
                );
            }
            flag = TYPE_CHILD;
        }
        // Example: group type 2 becomes 0x10000002.
        return type | flag;
    }

    /**
     * Overrides may return any value whose TYPE_MASK bits are clear. With the default 0, all
     * groups share one layout.
     */
    protected int getGroupViewType(GroupBean group) {
        return 0;
    }

    protected int getChildViewType(GroupBean group, ChildBean child) {
        return 0;
    }

    @Override
    public final void onBindViewHolder(@NonNull final DataBoundViewHolder<ViewDataBinding> holder, int position) {
        // A null payload list makes bindGroup do a full bind.
        onBindViewHolder(holder, position, null);
    }

    @Override
    public final void onBindViewHolder(@NonNull DataBoundViewHolder<ViewDataBinding> holder, int position, List<Object> payloads) {
        // Dispatches on the flag stored in the holder's view type, then resolves the position
        // again to find the bound group or child.
        int viewType = holder.getItemViewType() & TYPE_MASK;
        switch (viewType) {
            case TYPE_GROUP:
                int[] groupFlatPosition = resolvePosition(position);
                GroupBean group = getGroupAt(groupFlatPosition[0]);
                bindGroup((GroupViewHolder) holder.binding, holder.getBindingAdapterPosition(), group, payloads);
                break;
            case TYPE_CHILD:
                int[] childFlatPosition = resolvePosition(position);
                GroupBean parentGroup = getGroupAt(childFlatPosition[0]);
                ChildBean child = parentGroup.getChildAt(childFlatPosition[1]);
                bindChild((ChildViewHolder) holder.binding, parentGroup, child, payloads);
                break;
            case TYPE_HEADER:
                headerProducer.bindHeader(holder.binding);
                break;
            default:
                throw new IllegalStateException(
                        String.format(
                                Locale.getDefault(),
                                StringDecoder.decode("",
                                        ""),
                                position, holder.getItemViewType()
                        )
                );
        }
    }

    /**
     * 最好重写这个方法来处理增量刷新的递增数据
     */
    protected void bindGroupWithPayload(@NonNull GroupViewHolder holder, GroupBean group,
                                        boolean isExpand, List<Object> payloads) {
        // The default ignores the payloads and rebinds all group data, so each EXPAND_PAYLOAD
        // notice costs a full data bind unless overridden.
        bindGroupData(holder, group, isExpand);
    }

    protected void bindChildWithPayload(@NonNull ChildViewHolder holder, GroupBean group,
                                        ChildBean child, List<Object> payloads) {
        bindChildData(holder, group, child);
    }

    // 获取组的数量
    public abstract int getGroupCount();

    // 获取指定位置的组
    public abstract GroupBean getGroupAt(int position);


    // 根据组索引获取该组在列表中的位置
    public final int groupToFlatPosition(int position) {
        // The flat row is the group index, plus the children of each expanded group before it,
        // plus one for a header. Example: with a header and group 0 expanded with 2 children,
        // group 1 maps to 1 + 2 + 1 = 4, the inverse of resolvePosition. Set entries that are no
        // longer in the list (index -1) are skipped.
        int count = position;

        for (GroupItem<ChildBean> group : expandedGroups) {
            if (indexOfGroup((GroupBean) group) >= 0 && indexOfGroup((GroupBean) group) < position) {
                count += group.getChildCount();
            }
        }
        if (headerProducer != null) return count + 1;

        return count;
    }

    /**
     * Matches by equals, so of two equal groups the first index wins. Returns -1 when the group is
     * absent.
     */
    public final int indexOfGroup(@NonNull GroupBean group) {
        for (int i = 0; i < getGroupCount(); i++) {
            if (group.equals(getGroupAt(i))) {
                return i;
            }
        }
        return -1;
    }

    // 根据groupBean判断是否是展开的项目
    public final boolean isExpanded(GroupBean group) {
        // Looks the group up in a HashSet, so its equals and hashCode must not change while it is
        // expanded.
        return expandedGroups.contains(group);
    }

    // 折叠所有组
    public final void collapseAll() {
        // Each group's row is worked out while it is still in the set, and groups collapsed
        // earlier in the loop are already gone. So each notice matches the list as it stands after
        // the earlier removals. iterator.remove keeps the loop valid while the set shrinks.
        Iterator<GroupBean> iterator = expandedGroups.iterator();
        while (iterator.hasNext()) {
            GroupBean next = iterator.next();
            int position = groupToFlatPosition(indexOfGroup(next));
            notifyItemRangeRemoved(position + 1, next.getChildCount());
            notifyItemChanged(position, EXPAND_PAYLOAD);
            iterator.remove();
        }
    }

    // 折叠组
    public final boolean collapseGroup(GroupBean group) {
        // Removing the entry before the lookup does not move the group's own row, since only
        // earlier groups count. Returns false, with no notice, when the group was not expanded.
        if (!expandedGroups.remove(group)) {
            return false;
        }
        int position = groupToFlatPosition(indexOfGroup(group));
        notifyItemRangeRemoved(position + 1, group.getChildCount());
        notifyItemChanged(position, EXPAND_PAYLOAD);
        return true;
    }

    /**
     * Group Item
     */
    public interface GroupItem<ChildBean> {
        /**
         * An expanded group gets one row for each child it reports, and getChildAt is called with
         * indexes 0 to count - 1. A group that cannot expand sends taps to onGroupClicked, and
         * expandGroup refuses it.
         */
        int getChildCount();
        boolean isExpandable();
        ChildBean getChildAt(int position);
    }

    /**
     * Produces the list's header, shown at position zero
     */
    public interface HeaderViewProducer {
        /**
         * createHeader runs when RecyclerView needs a new header holder. bindHeader runs on every
         * bind of position zero, and payloads are ignored.
         */
        ViewDataBinding createHeader(ViewGroup parent);

        void bindHeader(ViewDataBinding binding);
    }

    /**
     * onGroupToggle gets the state before the tap, where true means open; returning true leaves
     * the set and the rows unchanged. onGroupClicked is called after it either way.
     */
    public interface ExpandListener<GroupBean extends GroupItem<ChildBean>, ChildBean> {
        // return true if this prevents adapter collapse/expand items.
        boolean onGroupToggle(GroupBean group, boolean isExpanded);
        // 组点击
        void onGroupClicked(GroupBean groupBean);
        // 子项点击
        void onChildClicked(GroupBean groupBean, ChildBean childBean);
    }
    
}
