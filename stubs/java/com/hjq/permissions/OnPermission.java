// Stand-in for XXPermissions (its old OnPermission API is not served): the result of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** Some or all were granted; isAll when every requested permission is granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** None was granted; quick when one was refused for good ("don't ask again"). */
    void noPermission(List<String> denied, boolean quick);
}
