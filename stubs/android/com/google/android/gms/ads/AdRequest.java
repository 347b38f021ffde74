// Stand-in for the ads library's AdRequest: a plain request object carrying no data.
package com.google.android.gms.ads;

public class AdRequest {
    public AdRequest() {
    }
}
