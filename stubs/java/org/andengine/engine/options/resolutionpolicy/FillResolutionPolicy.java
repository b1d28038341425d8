// Stand-in for AndEngine's FillResolutionPolicy: the render view fills its parent, and touches are
// scaled from its size to the camera's.
package org.andengine.engine.options.resolutionpolicy;

public class FillResolutionPolicy {
}
