/*
 * Collects trim-path contents and applies each one to a given path, from the last added to the
 * first.
 */
package unnamed;

import android.graphics.Path;

import com.airbnb.lottie.animation.content.TrimPathContent;
import com.airbnb.lottie.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PathOperationGroup {
    private List<TrimPathContent> contents = new ArrayList<>();

    /**
     * Package-private, so contents can only be added from within this package.
     */
    void addContent(TrimPathContent content) {
        contents.add(content);
    }

    public void draw(Path path) {
        for (int i = contents.size() - 1; i >= 0; i--) {
            Utils.applyTrimPathIfNeeded(path, contents.get(i));
        }
    }
}
