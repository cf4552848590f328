/*
 * A menu page that hands the back key to the platform while shown and catches it again on hide if
 * it was visible. Its own back handler never consumes the press.
 */
package com.pridavo.menu.pages;

import com.badlogic.gdx.Gdx;
import com.pridavo.game.AssetRepository;
import com.pridavo.gfx.ProportionalCamera;

public abstract class MainPageBase extends PageBase
{
    
    protected MainPageBase (AssetRepository repository, ProportionalCamera camera)
    {
        super(repository, camera);
    }
    
    @Override
    public void show ()
    {
        Gdx.input.setCatchBackKey(false);
        super.show();
    }
    
    @Override
    public void hide ()
    {
        // Checked before super.hide(), which clears visible.
        if (visible) {
            Gdx.input.setCatchBackKey(true);
        }
        super.hide();
    }
    
    @Override
    public boolean onBackPressed ()
    {
        return false;
    }
    
}
