// Stand-in for Mob's ProtectedMemberKeeper: a marker interface (it only tells ProGuard to keep members).
package com.mob.tools.proguard;

public interface ProtectedMemberKeeper {
}
