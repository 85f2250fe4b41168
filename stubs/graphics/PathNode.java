// Stand-in for androidx.core PathParser.PathDataNode (compile only).
package graphics;

public class PathNode {
    public PathNode(char type, float[] params) {
    }

    public PathNode(PathNode other) {
    }
}
