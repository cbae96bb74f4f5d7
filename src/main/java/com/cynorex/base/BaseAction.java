/*
 * Abstract class with no members, so it cannot be instantiated directly.
 */
package com.cynorex.base;

public abstract class BaseAction {
}
