// Stand-in for androidx.activity FullyDrawnReporter (compile only): its lock and reported flag.
package app.ui;

public class DrawReporter {
    public final Object lock = new Object();
    public boolean reported;
}
