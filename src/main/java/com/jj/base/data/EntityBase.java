package com.jj.base.data;

/**
 * Base of the classes stored through DbUtils: each keeps its columns as public fields and marks
 * its key with @Id.
 */
public abstract class EntityBase {
}
