// Stand-in for Fast Android Networking (com.androidnetworking): request priority (accepted, not used).
package com.androidnetworking.common;

public enum Priority {
    LOW
}
