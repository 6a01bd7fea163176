package unnamed;

import android.graphics.Path;

import java.util.ArrayList;
import java.util.List;

public class PathOperationGroup {
    private List<PathOperation> contents = new ArrayList<>();

    void addContent(PathOperation content) {
        contents.add(content);
    }

    /**
     * Contents are applied in reverse, so the last one added runs first.
     */
    public void draw(Path path) {
        for (int i = contents.size() - 1; i >= 0; i--) {
            PathUtils.apply(path, contents.get(i));
        }
    }
}
