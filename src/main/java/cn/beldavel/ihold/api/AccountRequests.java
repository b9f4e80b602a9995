/*
 * Final subclass of DeviceInfo that declares no members of its own.
 */
package cn.beldavel.ihold.api;

import cn.beldavel.android.device.DeviceInfo;

public final class AccountRequests extends DeviceInfo {
}
