/*
 * Package-private interface that only inherits the standard provider row-id column names.
 */
package cn.beldavel.android.contact;

import android.provider.BaseColumns;

interface DataColumns extends BaseColumns {
}
