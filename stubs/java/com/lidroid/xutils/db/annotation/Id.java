// Stand-in for xUtils' @Id: the entity's primary key field.
package com.lidroid.xutils.db.annotation;
import java.lang.annotation.*;
@Retention(RetentionPolicy.RUNTIME)
public @interface Id {}
