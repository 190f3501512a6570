// Stand-in for the MobFox mediation adapter's extras, which the screens hand to the ad request.
// It carries nothing, as no ad network is reached here.
package com.mobfox.adapter;

public class MobFoxExtras {
}
