// Stand-in for the in-app billing helper's options (store keys, verify mode, store search).
// Part of the billing stand-in in stubs/: the stand-in store reaches no store, so it only holds them.
package c.b.a;

import java.util.HashMap;
import java.util.Map;

public class O {

    final Map<String, String> storeKeys = new HashMap<String, String>();
    int verifyMode;
    int storeSearchStrategy;
}
