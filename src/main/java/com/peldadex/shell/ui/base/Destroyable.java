/*
 * Objects that destroyObject tears down by calling destroy instead of clearing.
 */
package com.peldadex.shell.ui.base;

public interface Destroyable {

    void destroy();
}
