/*
 * Fluent contract: the setters return the builder, and build yields an AdRequest.
 */
package ads;

import com.google.android.gms.internal.ads.l11;

public interface RequestBuilder{

    RequestBuilder withRequest(l11 request);
    RequestBuilder withOptions(RequestOptions options);
    AdRequest build();
}
