// The opt-in pages' shared script: each page declares PERMISSIONS, the permissions it asks for, before it loads this.
var A = window.Android;
var waiting = 0;

function text(id, key, fallback) {
    var value = A.getTranslation(key);
    document.getElementById(id).textContent = value ? value : fallback;
}

function accept() {
    A.acceptCalldorado(true);
    A.acceptConditions(["eula", "privacy"], [true, true]);
    A.sendStats("optin_web_eula_accepted", "");
    var missing = [];
    for (var i = 0; i < PERMISSIONS.length; i++) {
        if (A.getPermissionStatus(PERMISSIONS[i]) !== "0") {
            missing.push(PERMISSIONS[i]);
        }
    }
    waiting = missing.length;
    if (waiting === 0) {
        A.closeWebOptin();
    } else {
        A.requestPermissions(missing);
    }
}

// Called by the app once for each permission the user answered.
function permissionCallback(permission, status) {
    waiting--;
    if (waiting <= 0) {
        A.closeWebOptin();
    }
}

// Called by the app with the button the user pressed in a dialog opened by Android.showDialog.
function dialogResponse(positive) {
    if (positive) {
        accept();
    }
}

text("header", "slider2-header", A.getAppName());
text("description", "slider2-description", "");
text("header3", "slider3-header", "");
text("description3", "slider3-description", "");
text("proceed", "proceed-button", "Proceed");
A.setTimePageHasBeenLoaded(Date.now());
