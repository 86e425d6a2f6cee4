// Stand-in for Google's mobile ads SDK, which no registry serves: it has no ads to show.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
