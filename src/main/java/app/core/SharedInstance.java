package app.core;

/**
 * The instance InstanceHolder hands out; NoOpInstance is the one it starts with.
 */
public interface SharedInstance {
}
