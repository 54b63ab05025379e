/*
 * Looks up the in-context feature flag beans by name on every access rather than caching them; a
 * bean that is not a FeatureFlag fails the cast.
 */
package jetbrains.youtrack.localization.service

import jetbrains.youtrack.api.features.FeatureFlag
import jetbrains.youtrack.spring.runtime.ServiceLocator

val crowdinInContextEmbeddedFeatureFlag: FeatureFlag
    get() = ServiceLocator.getBean("inContextEmbeddedFeatureFlag") as FeatureFlag

val crowdinInContextCommunityFeatureFlag: FeatureFlag
    get() = ServiceLocator.getBean("inContextCommunityFeatureFlag") as FeatureFlag
