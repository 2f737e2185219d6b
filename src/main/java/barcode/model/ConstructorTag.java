/*
 * Empty marker type for builder constructor parameters; builders never read it, and z passes null.
 */
package barcode.model;

final class ConstructorTag {}
