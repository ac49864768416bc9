package com.lordarex.sdk.bean.cp;

public class XRoleInfo {
}
