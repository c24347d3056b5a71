// Stand-in for the outside g.api UI library: the tree list adapter. It builds a tree from beans
// whose fields carry TreeNodeId, TreeNodePid, TreeNodeLabel and TreeNodeDesc, shows the expanded
// part of it in its ListView, expands or collapses a node on click and keeps checked nodes.
package g.api.views.tree;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Rows are the visible nodes: the roots and the children of expanded nodes, in tree order, each
 * indented by its level. A click on a row with children expands or collapses it; then the
 * {@link OnTreeNodeClickListener} is told. Positions are indexes into {@link #getVisibleNodes()}.
 */
public abstract class TreeListAdapter<T> extends BaseAdapter {

    /** Any node may be checked. */
    public static final int SELECT_MODE_ALL = 0;
    /** Only nodes without children may be checked. */
    public static final int SELECT_MODE_LEAF = 1;

    public interface OnTreeNodeClickListener {
        void onClick(TreeNode node, View view, int position);
    }

    protected final Context context;
    protected final LayoutInflater inflater;
    private final ListView listView;
    private final int indent;
    private final Map<View, Integer> basePaddingLeft = new WeakHashMap<View, Integer>();

    private List<T> dataList = new ArrayList<T>();
    private List<TreeNode> allNodes = new ArrayList<TreeNode>();
    private List<TreeNode> visibleNodes = new ArrayList<TreeNode>();
    private List<TreeNode> rootNodes = new ArrayList<TreeNode>();
    private int defaultExpandLevel = 0;
    private int selectMode = SELECT_MODE_ALL;
    private boolean singleSelect;
    private OnTreeNodeClickListener onTreeNodeClickListener;

    public TreeListAdapter(ListView listView, Context context) {
        this.listView = listView;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.indent = (int) (20 * context.getResources().getDisplayMetrics().density);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int index = position - TreeListAdapter.this.listView.getHeaderViewsCount();
                if (index < 0 || index >= visibleNodes.size()) {
                    return;
                }
                TreeNode node = visibleNodes.get(index);
                if (!node.getChildren().isEmpty()) {
                    toggleExpand(index);
                }
                if (onTreeNodeClickListener != null) {
                    onTreeNodeClickListener.onClick(node, view, index);
                }
            }
        });
    }

    /**
     * The row view of a visible node.
     */
    public abstract View getItemView(TreeNode node, int position, View convertView, ViewGroup parent);

    /**
     * Builds the tree from the beans (null for none). Nodes of levels below the default expand
     * level start expanded; a bean whose pid names no bean in the list is a root.
     *
     * @throws IllegalAccessException when a marked field cannot be read
     */
    public void setData(List<T> data) throws IllegalAccessException {
        dataList = data == null ? new ArrayList<T>() : new ArrayList<T>(data);
        Map<String, TreeNode> byId = new LinkedHashMap<String, TreeNode>();
        List<TreeNode> nodes = new ArrayList<TreeNode>();
        for (T bean : dataList) {
            TreeNode node = toNode(bean);
            nodes.add(node);
            if (node.getId() != null && !byId.containsKey(node.getId())) {
                byId.put(node.getId(), node);
            }
        }
        List<TreeNode> roots = new ArrayList<TreeNode>();
        for (TreeNode node : nodes) {
            TreeNode parent = node.getPid() == null ? null : byId.get(node.getPid());
            if (parent != null && parent != node) {
                node.setParent(parent);
                parent.getChildren().add(node);
            } else {
                roots.add(node);
            }
        }
        List<TreeNode> ordered = new ArrayList<TreeNode>();
        Set<TreeNode> seen = new HashSet<TreeNode>();
        for (TreeNode root : roots) {
            addInTreeOrder(root, 0, ordered, seen);
        }
        // Nodes on a pid cycle have no root above them; they are shown as roots.
        for (TreeNode node : nodes) {
            if (!seen.contains(node)) {
                node.setParent(null);
                roots.add(node);
                addInTreeOrder(node, 0, ordered, seen);
            }
        }
        rootNodes = roots;
        allNodes = ordered;
        refreshVisibleNodes();
    }

    private void addInTreeOrder(TreeNode node, int level, List<TreeNode> out, Set<TreeNode> seen) {
        if (!seen.add(node)) {
            return;
        }
        node.level = level;
        node.setExpanded(level < defaultExpandLevel);
        out.add(node);
        for (TreeNode child : node.getChildren()) {
            addInTreeOrder(child, level + 1, out, seen);
        }
    }

    private TreeNode toNode(T bean) throws IllegalAccessException {
        String id = null;
        String pid = null;
        String name = null;
        String desc = null;
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(TreeNodeId.class) && id == null) {
                    id = read(field, bean);
                } else if (field.isAnnotationPresent(TreeNodePid.class) && pid == null) {
                    pid = read(field, bean);
                } else if (field.isAnnotationPresent(TreeNodeLabel.class) && name == null) {
                    name = read(field, bean);
                } else if (field.isAnnotationPresent(TreeNodeDesc.class) && desc == null) {
                    desc = read(field, bean);
                }
            }
        }
        return new TreeNode(id, pid, name, desc, bean);
    }

    private static String read(Field field, Object bean) throws IllegalAccessException {
        field.setAccessible(true);
        Object value = field.get(bean);
        return value == null ? null : String.valueOf(value);
    }

    private void refreshVisibleNodes() {
        List<TreeNode> visible = new ArrayList<TreeNode>();
        for (TreeNode root : rootNodes) {
            addVisible(root, visible);
        }
        visibleNodes = visible;
    }

    private void addVisible(TreeNode node, List<TreeNode> out) {
        out.add(node);
        if (node.isExpanded()) {
            for (TreeNode child : node.getChildren()) {
                addVisible(child, out);
            }
        }
    }

    /** Levels below this start expanded when data is set; 0 shows only the roots. */
    public void setDefaultExpandLevel(int level) {
        defaultExpandLevel = level;
    }

    /** {@link #SELECT_MODE_ALL} or {@link #SELECT_MODE_LEAF}. */
    public void setSelectMode(int mode) {
        selectMode = mode;
    }

    /** In single-select mode checking a node unchecks every other one. */
    public void setSingleSelect(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public void setOnTreeNodeClickListener(OnTreeNodeClickListener listener) {
        onTreeNodeClickListener = listener;
    }

    /** Expands a collapsed node with children, or collapses an expanded one. */
    public void toggleExpand(int position) {
        TreeNode node = visibleNodes.get(position);
        if (node.getChildren().isEmpty()) {
            return;
        }
        node.setExpanded(!node.isExpanded());
        refreshVisibleNodes();
        notifyDataSetChanged();
    }

    /** Checks or unchecks the visible node at position, as the select modes allow. */
    public void setItemChecked(int position, boolean checked) {
        TreeNode node = visibleNodes.get(position);
        if (checked && selectMode == SELECT_MODE_LEAF && !node.getChildren().isEmpty()) {
            return;
        }
        if (checked && singleSelect) {
            for (TreeNode other : allNodes) {
                if (other != node) {
                    other.setChecked(false);
                }
            }
        }
        node.setChecked(checked);
        notifyDataSetChanged();
    }

    /** Unchecks every node. */
    public void clearSelection() {
        for (TreeNode node : allNodes) {
            node.setChecked(false);
        }
        notifyDataSetChanged();
    }

    /** The beans given to {@link #setData}. */
    public List<T> getDataList() {
        return dataList;
    }

    /** The beans of the checked nodes, in tree order. */
    @SuppressWarnings("unchecked")
    public List<T> getSelectedItems() {
        List<T> selected = new ArrayList<T>();
        for (TreeNode node : allNodes) {
            if (node.isChecked()) {
                selected.add((T) node.data);
            }
        }
        return selected;
    }

    /** The checked nodes, in tree order. */
    public List<TreeNode> getCheckedNodes() {
        List<TreeNode> checked = new ArrayList<TreeNode>();
        for (TreeNode node : allNodes) {
            if (node.isChecked()) {
                checked.add(node);
            }
        }
        return checked;
    }

    /** Every node, in tree order. */
    public List<TreeNode> getAllNodes() {
        return allNodes;
    }

    /** The nodes shown as rows, in row order. */
    public List<TreeNode> getVisibleNodes() {
        return visibleNodes;
    }

    @Override
    public int getCount() {
        return visibleNodes.size();
    }

    @Override
    public Object getItem(int position) {
        return visibleNodes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TreeNode node = visibleNodes.get(position);
        View view = getItemView(node, position, convertView, parent);
        Integer base = basePaddingLeft.get(view);
        if (base == null) {
            base = view.getPaddingLeft();
            basePaddingLeft.put(view, base);
        }
        view.setPadding(base + node.level * indent, view.getPaddingTop(),
                view.getPaddingRight(), view.getPaddingBottom());
        return view;
    }
}
