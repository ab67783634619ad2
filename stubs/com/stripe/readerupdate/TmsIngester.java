// Stand-in for the card-reader SDK's TmsIngester: only its Dagger factory is vendored, so it holds what
// the factory builds it from and offers no other member.
package com.stripe.readerupdate;


public class TmsIngester {
    public TmsIngester() {
    }
}
