// Stand-in for the hotel emulator's user genders (not part of the plug-in).
package com.eu.habbo.habbohotel.users;

public enum HabboGender {
    M,
    F
}
