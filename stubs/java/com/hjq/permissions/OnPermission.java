// Stand-in: the callback of the XXPermissions permission library (its pre-10 API).
package com.hjq.permissions;

import java.util.List;

public interface OnPermission {
    /** {@code isAll}: every permission asked for was granted. */
    void hasPermission(List<String> granted, boolean isAll);

    /** {@code quick}: refused for good, without asking. */
    void noPermission(List<String> denied, boolean quick);
}
