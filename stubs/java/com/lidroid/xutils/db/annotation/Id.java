// Stand-in for xUtils 2's @Id: marks the entity field DbUtils uses as PRIMARY KEY.
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Id {
}
