// Stand-in for Capacitor 2's Android runtime, which can't be had here: marks a method the web layer calls.
package com.getcapacitor;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Capacitor's version also has a returnType attribute.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface PluginMethod {
}
