package app.callerid;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.TextView;

import com.calldorado.android.CalldoradoApplication;
import com.calldorado.android.R;
import com.calldorado.android.blocking.BlockActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** F3: the SDK texts follow the device language (es, pt, id), English otherwise. */
@RunWith(RobolectricTestRunner.class)
public class AppStringsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        CalldoradoApplication.initialize(null, true);
    }

    @Test
    @Config(qualifiers = "es")
    public void screenShowsTheDeviceLanguage() {
        BlockActivity activity = Robolectric.setupActivity(BlockActivity.class);
        assertEquals("Qué bloquear", ((TextView) activity.findViewById(R.id.cdo_block_what_title)).getText().toString());
        assertEquals("Números ocultos\nLlamadas que muestran sus números como desconocidos",
                ((TextView) activity.findViewById(R.id.cdo_block_hidden)).getText().toString());
    }

    @Test
    public void tableByLanguage() {
        String[][] cases = {{"es", "Guardar", "Contacto desconocido"}, {"pt", "Salvar", "Contato desconhecido"},
                {"in", "Simpan", "Kontak tidak dikenal"}, {"de", "Save", "Unknown contact"}, {"en", "Save", "Unknown contact"}};
        for (String[] c : cases) {
            RuntimeEnvironment.setQualifiers(c[0]);
            assertEquals(c[0], c[1], AppStrings.getInstance(app).saveText);
            assertEquals(c[0], c[2], store.CallerInfoStore.getInstance(app).unknownText);
            // A text the table does not translate stays English.
            assertEquals(c[0], "Choose when to see caller information", AppStrings.get(app).sectionDescription);
        }
    }
}
