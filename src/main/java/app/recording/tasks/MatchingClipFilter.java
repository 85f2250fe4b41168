/*
 * Builds a new list holding, in their original order, the elements whose associated string equals
 * targetPackage. The input list is not modified.
 */
package app.recording.tasks;

import f0.c0_2;

import java.util.ArrayList;
import java.util.List;

import s.b0_2;

import app.compat.p_2;

// 只保留标识与 targetPackage 相同的条目。
public final class MatchingClipFilter implements p_2 {
    public final String targetPackage;

    public MatchingClipFilter(String targetPackage) {
        this.targetPackage = targetPackage;
    }

    @Override
    public final ArrayList a(List cameras) {
        ArrayList matched = new ArrayList<>();
        for (c0_2 camera : (List<c0_2>) cameras) {
            b0_2 target = (b0_2) n4.a_2.B(camera).P;
            // equals is called on the element's string, so a null targetPackage matches nothing,
            // while a null string on the element side throws.
            if (target.a.equals(targetPackage)) {
                matched.add(camera);
            }
        }
        return matched;
    }
}
