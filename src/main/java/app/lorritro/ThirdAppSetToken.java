package app.lorritro;

import c.d.b.f0.a_2;

import java.util.Set;

import net.jalrotro.commander.model.beanModel.ThirdAppModel;

/**
 * Fixes the type argument as Set<ThirdAppModel>. The store argument is not kept.
 */
public class ThirdAppSetToken extends a_2<Set<ThirdAppModel>> {

    public ThirdAppSetToken(PreferenceStore store) {
    }
}
