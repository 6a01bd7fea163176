package unnamed;

public final class ObjectUtil {
  /**
   * 返回两个对象是否equals，允许两者为null.
   *
   * @param a a
   * @param b b
   * @return 返回是否相等
   */
  public static boolean objectsEqual(Object a, Object b) {
    // True when both are null or are the same reference; otherwise a's equals decides.
    return (a == b) || (a != null && a.equals(b));
  }
}
