/*
 * Combines mandatory or optional with single, set, list or map to give eight property
 * cardinalities.
 */
package at.jku.isse.designspace.sdk.core.model;

public enum Cardinality {
    MANDATORY_SINGLE
    , MANDATORY_SET
    , MANDATORY_LIST
    , MANDATORY_MAP
    , OPTIONAL_SINGLE
    , OPTIONAL_SET
    , OPTIONAL_LIST
    , OPTIONAL_MAP
    ;
}
