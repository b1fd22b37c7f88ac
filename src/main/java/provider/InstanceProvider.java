/*
 * Supplies an instance through get, typed only as Object.
 */
package provider;

public interface InstanceProvider {
    Object get();
}
