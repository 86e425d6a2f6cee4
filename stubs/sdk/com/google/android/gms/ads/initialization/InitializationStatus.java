// Stand-in for Google's mobile ads SDK, which no registry serves: it has no ads to show.
package com.google.android.gms.ads.initialization;

/**
 * Has no methods here, unlike the SDK's getAdapterStatusMap.
 */
public interface InitializationStatus {
}
