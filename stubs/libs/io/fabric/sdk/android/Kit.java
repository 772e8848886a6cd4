// Stand-in for Fabric's crash reporting (no service here): a kit that Fabric.with takes.
package io.fabric.sdk.android;

/**
 * Declares none of the abstract methods of Fabric's Kit.
 */
public abstract class Kit {
}
