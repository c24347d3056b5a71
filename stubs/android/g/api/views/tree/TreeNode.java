// Stand-in for the outside g.api UI library: one node of a tree list.
package g.api.views.tree;

import com.veltarex.artemis01.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A node built by {@link TreeListAdapter} from one bean: id, pid, name and desc come from the
 * bean's fields marked TreeNodeId, TreeNodePid, TreeNodeLabel and TreeNodeDesc.
 */
public class TreeNode {

    private final String id;
    private final String pid;
    private final String name;
    private final String desc;
    private final List<TreeNode> children = new ArrayList<TreeNode>();
    private TreeNode parent;
    private boolean expanded;
    private boolean checked;
    private int icon = -1;
    int level;
    final Object data;

    TreeNode(String id, String pid, String name, String desc, Object data) {
        this.id = id;
        this.pid = pid;
        this.name = name;
        this.desc = desc;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public String getPid() {
        return pid;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    /**
     * The node's icon resource: for a node with children the expanded or the collapsed arrow (the
     * library's images, kept in the app's res), -1 for a leaf.
     */
    public int getIcon() {
        return icon;
    }

    /** The parent node, null for a root. */
    public TreeNode getParent() {
        return parent;
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
        if (!children.isEmpty()) {
            icon = expanded ? R.mipmap.g_tree_expanded : R.mipmap.g_tree_collapsed;
        }
    }

    void setParent(TreeNode parent) {
        this.parent = parent;
    }
}
