package com.welrinex.permission;

/**
 * How requestPermission explains the permissions. NoDesc must stay first: the other styles are
 * told apart from it by ordinal.
 */
public enum NbxStyle {
    /** One system request for all system permissions, no explanation. */
    NoDesc,
    /** One NbxPermissionDialog per entry, nbx_ entries included. */
    SingleDialogDesc,
    /** The system prompt with the entry's text shown above it; nbx_ entries are agreed at once. */
    AddedDesc
}
