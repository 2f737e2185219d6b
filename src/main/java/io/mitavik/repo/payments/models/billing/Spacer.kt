/*
 * Adds nothing to BillingMethod; it only defines a distinct subclass type.
 */
package io.mitavik.repo.payments.models.billing

class Spacer : BillingMethod() {}
