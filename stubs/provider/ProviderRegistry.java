// Stand-in for ProcessCameraProvider's process-wide instance (its companion object).
package provider;

public final class ProviderRegistry {
    public static final ProviderRegistry shared = new ProviderRegistry();
    public final ProviderHolder holder = new ProviderHolder();
}
