/*
 * Abstract holder of four public long counters for subclasses.
 */
package unnamed;

public abstract class CounterBase {
    public long firstValue;
    public long secondValue;
    public long thirdValue;
    public long fourthValue;
}
