/*
 * A view model that reports whether the repository's data source is enabled, with a factory that
 * builds it around the same repository.
 */
package w7;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import runtime.KotlinIntrinsics;
import app.tiles.billing.TilesRepository;

public final class SettingsViewModel extends ViewModel {
    public final TilesRepository repository;

    public final boolean isCustomTileEnabled() {
        // Reads the flag on each call, so it reflects the data source's current state rather than
        // a value captured at construction.
        return this.repository.dataSource.enabled;
    }

    public SettingsViewModel(TilesRepository tilesRepository) {
        KotlinIntrinsics.checkNotNullParameter(tilesRepository, "repository");
        this.repository = tilesRepository;
    }

    public static final class ViewModelFactory implements ViewModelProvider.Factory {
        public final TilesRepository repository;

        public ViewModelFactory(TilesRepository tilesRepository) {
            KotlinIntrinsics.checkNotNullParameter(tilesRepository, "repository");
            this.repository = tilesRepository;
        }

        @Override
        public <T extends ViewModel> T create(Class<T> cls) {
            KotlinIntrinsics.checkNotNullParameter(cls, "modelClass");
            // The check passes for SettingsViewModel and any of its supertypes, e.g.
            // ViewModel.class, and any other class throws; each call returns a new instance.
            if (!cls.isAssignableFrom(SettingsViewModel.class)) {
                throw new IllegalArgumentException("Unknown ViewModel class");
            }
            return (T) new SettingsViewModel(this.repository);
        }
    }
}
