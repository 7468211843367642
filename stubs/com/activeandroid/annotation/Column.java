// Stand-in for the ActiveAndroid library: maps a Model field to a column of its table.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    enum ConflictAction {
        REPLACE
    }

    enum ForeignKeyAction {
        NO_ACTION, CASCADE
    }

    String name();

    // With unique, the column gets "UNIQUE ON CONFLICT <onUniqueConflict>": saving a row whose
    // value is already stored replaces the stored row.
    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.REPLACE;

    // Kept for the callers; only fields of a stored type become columns, and list fields are not
    // stored, so it has no effect here.
    ForeignKeyAction onDelete() default ForeignKeyAction.NO_ACTION;
}
