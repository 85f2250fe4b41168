// Stand-in for the future that transformAsync returns.
package futures;

public class AsyncTransform extends ChainedFuture {
}
