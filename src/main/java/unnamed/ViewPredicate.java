package unnamed;

import android.view.View;

/**
 * 对目标View的筛选器。
 */
public interface ViewPredicate {

  /**
   * View是否是目标View。
   * @param view
   * @return 是则返回true。
   */
  boolean isTarget(View view);

  /**
   * View是否需要被排除。
   * @param view
   * @return 是则返回true。
   */
  boolean isExcluded(View view);
}
