/*
 * Spanish text for the caller information screens, settings, call blocking, reminders, quick SMS
 * replies and consent dialogs. The protected constructor assigns fields inherited from
 * app.callerid.AppStrings, so only subclasses and code in the ads package can create it. Java runs
 * the superclass constructor first, so each value set here replaces whatever that constructor
 * assigned, and any field not named here keeps its earlier value.
 */
package ads;

public class StringsEs extends app.callerid.AppStrings {

    protected StringsEs() {
        // Holds the same text as searchingEllipsis, which is set further down.
        statusCallerName = "Buscando...";

        preferencesUsedForPerformance = "Hemos utilizado las preferencias de tu aplicación para ofrecerte un mayor rendimiento";

        // Spanish questions and exclamations open with ¿ or ¡ and close with ? or !; edits to any
        // string here should keep both marks of each pair.
        otherAppHasPriority = "Tienes dos aplicaciones que ejecutan información de llamadas. La otra aplicación tiene prioridad";

        settingsUpdatedForPerformance = "La configuración se ha actualizado para ofrecerte un mayor rendimiento";

        settingRequiresEula = "Esta configuración requiere la aceptación de EULA";


        permissionMissing = "Falta el permiso";



        // The word chosen means "exit" rather than a literal "close"; the field name and the text
        // differ on purpose in several places below.
        close = "Salir";



        // The same word is also held by cancelDialog, deleteDataCancel and cancelReport, so
        // changing one does not change the others.
        cancelText = "Cancelar";

        // Four ### markers set off two phrases, the privacy policy and the licence agreement, from
        // the rest of the sentence; a change should keep each pair of markers around its phrase.
        acceptPolicyAndEula = "Acepta nuestra ###Política de privacidad### y el ###Acuerdo de licencia de usuario final###";

        thisCall = "Esta llamada";
        // Ends with a colon and no trailing space, unlike callEndedPrefix below.
        callStart = "Inicio de llamada:";
        callDuration = "Duración de llamada:";
        // The quick replies here are worded differently from smsCallLater, smsTextMe and
        // smsOnMyWay further down, although they cover the same ideas.
        quickSmsTextMe = "Perdón, no puedo hablar en este momento.";
        quickSmsCallLater = "¿Puedo llamarte más tarde?";
        quickSmsOnMyWay = "Estoy en camino";
        customSmsHint = "Escribe un mensaje personal";
        messageSent = "Mensaje enviado";
        searchNumber = "Buscar número";
        recent = "Reciente";
        createNewReminder = "Crear nuevo recordatorio";
        saveText = "Guardar";
        quoteOfTheDay = "Cita del dia";
        duration = "Duración";
        privateNumber = "Número privado";
        // The space after the colon is part of the value, so text joined on after it stays
        // separated.
        callEndedPrefix = "Llamada finalizada: ";
        incomingCall = "Llamada entrante";
        yourLocation = "Su ubicación";

        // Uses the singular "anuncio", while adPersonalizationTitle further down uses the plural.
        personalizationTitle = "Personalización de anuncio";
        settingsCall = "Ajustes - Llamada";
        accept = "Acepto";

        // Contains app_name as plain lowercase text, not the #APP_NAME token used in the strings
        // further down.
        appUpdatedAcceptTerms = "La app_name se ha actualizado. Acepta la Política de privacidad y el Acuerdo de licencia de usuario final.";
        wicTitle = "Información sobre la llamada en tiempo real";
        atLeastOneCallerIdFeature = "Para que el identificador de llamadas funcione tiene que haber al menos una función del otro identificador de llamadas activada.";
        allPermissionsRequired = "Para poder usar las funciones del identificador de llamadas, se deben conceder todos los permisos requeridos. ¿Quieres cambiar los permisos?";
        overlayDialogMessage = "Para usar la función de identificador de llamadas gratis, debemos pedirte que sobrescribas el permiso. Después de activar el permiso solo presiona atrás";
        freeCallerId = "Idetificador de llamadas gratis";
        // The escaped \" marks put the setting name in quotation marks inside the Java string; the
        // next two hints differ from this one only in that name.
        autoStartHint = "¡Una última cosa! Deslízate hacia abajo en la aplicación y activa \"Inicio automático\" en los ajustes, para que la aplicación funcione perfectamente.";
        startupAppsHint = "¡Una última cosa! Deslízate hacia abajo en la aplicación y activa \"Aplicaciones de inicio\" en los ajustes, para que la aplicación funcione perfectamente.";
        autoRunHint = "¡Una última cosa! Deslízate hacia abajo en la aplicación y activa \"Ejecución automática\" en los ajustes, para que la aplicación funcione perfectamente.";
        // Differs from the three hints above in its verb as well as in its setting name.
        protectedAppsHint = "¡Una última cosa! Agrega esta aplicación a \"Aplicaciones protegidas\" en los ajustes, para que la aplicación funcione perfectamente.";
        // #APP_NAME appears once in each of these strings and is stored exactly as written, token
        // included.
        getTheMostOfApp = "Aprovecha al máximo #APP_NAME";
        completeSetupBenefit = "Si completas la instalación, #APP_NAME podrá identificar llamadas y protegerte ante el spam telefónico.";
        incompleteSetupWarning = "Si no completas la instalación, #APP_NAME no podrá ayudarte a identificar llamadas que sean spam.";
        completeSetup = "Completar la instalación";
        incompleteSetupSpamWarning = "#APP_NAME no podrá identificar llamadas que sean spam ni protegerte de ellas si no completas la instalación de la aplicación.";
        activate = "Activar";
        settingsNotActivatedWarning = "#APP_NAME no podrá identificar llamadas que sean spam ni protegerte de ellas si no activas los ajustes.";
        activateSettingsBenefit = "Al activar los ajustes, #APP_NAME podrá identificar las llamadas y protegerte del spam telefónico.";
        settingsNotActivatedSpamWarning = "Si no activas los ajustes, #APP_NAME no podrá identificar las llamadas que sean spam.";
        callLogPermissionExplanation = "Al conceder este permiso, la aplicación tendrá acceso al Registro de llamadas de tu teléfono para identificar números.";
        callLog = "Registro de llamadas";
        proceedButton = "Preceder";
        goodMorning = "Buenos días";
        goodAfternoon = "Buenas tardes";
        goodEvening = "Buenas noches";
        addCallerToContacts = "Agregar persona que llama a tus contactos";
        // XX:XX and YY:YY are two distinct tokens in one sentence, with the colon kept inside
        // each.
        sunriseSunset = "Hoy, el sol sale a las XX:XX y se pone a las YY:YY";
        summary = "Resumen";
        lastCall = "Última llamada";
        editContact = "Editar contacto";
        alternativeBusiness = "Negocio alternativo";
        licenses = "Licencias";
        // Each of these seven strings holds a lowercase xxx inside the sentence and ends with a
        // colon and a space.
        callsToday = "Número de llamadas con xxx hoy: ";
        callsThisWeek = "Número de llamadas con xxx esta semana: ";
        callsThisMonth = "Número de llamadas con xxx este mes: ";
        callMinutesToday = "Minutos de llamada con xxx hoy: ";
        callMinutesThisWeek = "Minutos de llamada con xxx esta semana: ";
        callMinutesThisMonth = "Minutos de llamada con xxx este mes: ";
        callMinutesTotal = "Minutos de llamada con xxx en total: ";
        // spamCallerName holds exactly the same text as spamCaller.
        spamCaller = "Persona que realiza llamadas no solicitadas";
        spamCallerName = "Persona que realiza llamadas no solicitadas";
        searchHeaderText = "Buscar resultado";
        unknownText = "Contacto desconocido";
        reminderTitle = "Establecer un recordatorio";
        deleteReminders = "Eliminar avisos";
        searchOnGoogle = "Buscar en Google";
        warnFriendsSubject = "Advertir a tus amigos";
        unansweredCall = "Llamada sin responder";
        alternatives = "Alternativas";
        details = "Detalles";
        identifyContactTitle = "Identificar contacto";
        identifyContactHint = "Ingresar nombre";
        cancelDialog = "Cancelar";
        // A single ### sits inside this sentence, unlike the paired markers in
        // acceptPolicyAndEula.
        callBack = "Devolver llamada a ###";
        avoidSpamCalls = "Evitar llamadas no solicitadas";
        // The ### stands after the colon, then \n\n leaves a blank line, and the string ends with
        // a colon and a space.
        warnFriendsText = "Hola, quería hacerles saber que estoy recibiendo llamadas no solicitadas de este número: ###\n\nSi quieres recibir alertas de spam, descarga esta aplicación con ID de llamadas: ";
        // Also ends with a colon and a space after a blank line made by \n\n.
        shareContactMessage = "Hola, quiero compartir este contacto contigo. Haz clic en el adjunto para guardar el contacto.\n\nDescarga CIA para identificar números desconocidos: ";
        undo = "Deshacer";
        numberBlocked = "El número está bloqueado";
        numberUnblocked = "El número esta desbloqueado";
        pickTimeTitle = "Escoge una hora";
        // The durations are written only as text in these labels; no numeric value is held here.
        reminderIn5Minutes = "5 minutos";
        reminderIn30Minutes = "30 minutos";
        reminderIn1Hour = "1 hora";
        reminderCustomTime = "Hora personalizada";
        smsCallLater = "No puedo hablar ahora, te llamaré más tarde";
        smsTextMe = "No puedo hablar ahora, envíame texto";
        smsOnMyWay = "En camino...";
        smsCustomize = "Mensaje personalizado";
        // SMS is kept unchanged because it reads the same in Spanish.
        sms = "SMS";
        dismiss = "Descarte";
        termsButton = "Leer más";
        hiddenNameText = "Número privado...";
        searchingEllipsis = "Buscando...";
        noAnswer = "Sin respuesta";
        saveContact = "Guardar";
        // ##1 uses two hash signs and a digit, a different marker from the three-hash ### used
        // elsewhere.
        missedCallAt = "Llamada perdida a las: ##1";
        contactSaved = "Contacto guardado";
        sendText = "Enviar";
        writeReviewOptional = "Escribir una reseña (opcional)";
        writeReviewTitle = "Escribir una reseña";
        rateDialogTitle = "Calificar a esta compañía";
        confirmBlockContact = "¿Está seguro de que deseas bloquear a este contacto?";
        missedCall = "Llamada perdida";
        callEnded = "Llamada finalizada";
        noAnswerTitle = "Sin respuesta";
        wicDescription = "Identificar llamadas - incluso de contactos que no están en tu lista.";
        appVersionLabel = "Versión";
        // %s is a java.util.Formatter specifier, and the text ends in a newline.
        firstTimeTitle = "Bienvenido a %s\n";
        goToApp = "Ir a la aplicación";
        block = "Bloquear";
        helpOthersIdentify = "Ayuda a otros a identificar este número";
        feedbackThanks = "¡Gracias por tu ayuda!";
        // All capitals here, while saveText and saveContact hold the same word in normal case.
        saveUppercase = "GUARDAR";
        // Mixed case, as written.
        okText = "Ok";
        overridePermissions = "Sobrescribir permisos";
        dontAskAgain = "No volver a preguntar";
        blockingSectionTitle = "Bloqueo de llamada";
        blockingItemTitle = "Administrar números bloqueados";
        callLogTitle = "Registro de llamadas";
        whatToBlock = "Qué bloquear";
        howToBlock = "Cómo bloquear";
        myBlockedNumbers = "Mis números bloqueados";
        hiddenNumbers = "Números ocultos";
        internationalNumbers = "Números internacionales";
        addManually = "Agregar manualmente";
        hiddenNumbersDescription = "Llamadas que muestran sus números como desconocidos";
        internationalNumbersDescription = "Llamadas con un prefijo de país diferente de tu propio número";
        myList = "Mi lista";
        myContacts = "Mis contactos";
        blockPrefixTitle = "Bloquear prefijo";
        blockPrefixSubtitle = "Bloquear números que comiencen con:";
        phoneNumberHint = "Ingresar prefijo";
        searchHint = "Filtrar país o número";
        manualBlockTitle = "Bloquear número";
        numberHint = "Ingresar número";
        // The value means "wait" rather than a literal "loading".
        loadingText = "Espera...";
        prefix = "Prefijo";
        manual = "Manual";
        contact = "Contacto";

        noTitle = "Sin título";

        today = "Hoy";

        tomorrow = "Mañana";

        messages = "Mensajes";

        sendMail = "Enviar correo";

        calendar = "Calendario";

        web = "Web";

        // Spans several sentences on one line; no line break is embedded.
        deleteDataMessage = "¿Estás seguro? Si procedes, todos tus datos y contenidos serán borrados. Ya no podremos prestarte nuestros servicios y, para poder seguir usando la aplicación, tendrás que volver a adherirte voluntariamente.";

        supportMessage = "Al continuar, se te llevará a tu correo electrónico, en el cual encontrarás un archivo anexo.";

        sectionTitle = "Ajustes de información de llamada";

        deleteDataCancel = "Cancelar";

        deleteDataDescription = "Borrar tus datos y contenidos";

        keep = "Mantener";

        // The same word is also held by personalizedAdsPositive and continueConfigure.
        continueButtonText = "Continuar";

        unknownCaller = "Persona que llama desconocida";

        showRemindersInNotifications = "Mostrar recordatorios en las notificaciones";

        licensesTitle = "Licencias";

        missedCallTitle = "Llamada perdida";

        completedCallTitle = "Llamada terminada";

        sendingSms = "Enviando sms...";

        // XX here has no colon, so it is a separate token from XX:XX in sunriseSunset.
        smsSendFailed = "No se pudo enviar el SMS. Error: XX";

        delete = "Eliminar";

        customizeAdPersonalizationQuestion = "¿Personalizar la Personalización de Anuncios?";

        customizeAdPersonalizationInfo = "Al continuar puede personalizar sus preferencias para anuncios personalizados.";

        personalizedAdsPositive = "Continuar";

        unknownCallerDescription = "Información de llamada después de una llamada de un número que no está en su lista de contactos con opciones múltiples para manejar la información de contacto.";

        cannotCallNumber = "No se puede llamar a este número.";
        cancelReport = "Cancelar";

        deleteDataTitle = "Borrar tus datos y contenidos";

        supportTitle = "Enviar problema por correo electrónico";

        // The same text is held by noAnswer and noAnswerTitle.
        noAnswerLabel = "Sin respuesta";

        crashReportInfo = "El archivo contiene datos de incidentes relacionados con el problema en su aplicación. Los datos recaudados solo se usan para informarnos de los incidentes en su aplicación para que nuestros desarrolladores analicen las razones del error y resuelvan cualquier problema en actualizaciones futuras. El archivo no identifica a los usuarios ni recauda información personal de ningún modo y solo se utilizará para resolver el problema reportado.";
        adPersonalizationTitle = "Personalización de anuncios";

        // The \n\n pair leaves a blank line, and the spaces on each side of it stay in the text.
        featureDismissWarning = "Esta gran característica le mostrará información de una persona que llama que no está en su lista de contactos. También puede tener muchas opciones para manejar la información de contacto fácilmente. \n\n Descartar esta gran característica impedirá que vea esta útil información.";

        // The question and the warning are split by a blank line; "seguro(a)" covers both genders
        // with a parenthesised ending.
        optOutDialogTitle = "¿Está seguro(a)? \n\n No podrá ver ninguna información de la llamada.";

        featureDescription = "Esta gran característica le brinda información sobre quienquiera que llame y le ayuda a evitar personas spam que llaman.";

        alwaysShowCallInfo = "Mostrar información de la llamada siempre.";

        missedCallDescription = "Información de llamada después de una llamada perdida con opciones múltiples para manejar la información de contacto.";

        completedCallDescription = "Información de llamada luego de completar una llamada con opciones múltiples para manejar la información de contacto.";

        noAnswerDescription = "Información de llamada luego de una llamada sin contestar con opciones múltiples para manejar la información de contacto.";

        contactsTitle = "Mostrar información de llamada para contactos";

        other = "Otro";

        // The value means "About", not "tools".
        toolsSectionTitle = "Acerca de";

        termsTitle = "Lea los términos de uso y privacidad.";

        crashReportConsent = "Al proceder confirma que acepta que este servicio tenga derechos sin restricción para recaudar datos de reporte de incidentes para los propósitos antes mencionados.";

        viewCallInfo = "Ver información de llamada";

        enableCallInfoForFutureCalls = "Activar información de llamada para llamadas futuras";

        enable = "Activar";

        // The value is the word "Extras", not a caller ID heading.
        callerIdSectionTitle = "Extras";

        personalizedAdsTitle = "¿Configurar la personalización de anuncios?";

        personalizedAdsMessage = "Al continuar, podrás configurar tus preferencias para los anuncios personalizados.";

        continueConfigure = "Continuar";

        dataDeleted = "¡Datos borrados con éxito!";

        dataDeletionFailed = "Falló el borrado de datos. Inténtalo de nuevo más tarde.";

        // Ends with a period, as do most of the longer descriptions.
        darkModeDescription = "Cambiar entre modos oscuro y claro para la pantalla de información de llamada.";

        settings = "Ajustes";

        appearance = "Apariencia";

        darkMode = "Modo oscuro";

        darkModeUnavailable = "El modo oscuro no está disponible.";

        microphoneMuted = "Micrófono silenciado";

        microphoneUnmuted = "Micrófono con sonido";

        newBadgeText = "Nueva característica";

        ringtoneMuted = "Tono de llamada silenciado";

        ringtoneUnmuted = "Tono de llamada con sonido";

        shareYourExperience = "Comparte tu experiencia.";

        tryIt = "¡Inténtalo!";

        customMessageDeleted = "Tu mensaje personalizado ha sido eliminado.";

        // "Estimado(a) usuario(a)" uses the same parenthesised endings for both genders as
        // optOutDialogTitle.
        appUpdatedTermsQuestion = "Estimado(a) usuario(a). La app se actualizó recientemente, y como queremos seguir brindándote un producto seguro y útil, te invitamos a leer los términos y condiciones más recientes. ¿Aceptas estas condiciones?";

        appUpdatedNewFeatures = "Estimado(a) usuario(a). La app se actualizó recientemente con nuevas funciones como noticias y tarjetas del clima en esta pantalla de información de la llamada.";

        appUpdated = "App actualizada";

        // The capitalised "Sí" keeps its accent, which tells it apart from "si" meaning "if".
        yesAccept = "Sí - Aceptar";

        // Holds the same text as termsButton.
        readMoreTerms = "Leer más";

    }
}
