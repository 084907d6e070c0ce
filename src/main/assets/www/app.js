// Shared by the pages: calls the app's plugins and shows what comes back.
function log(text) {
    var p = document.createElement('p');
    p.textContent = text;
    document.body.appendChild(p);
}
function call(plugin, action, args) {
    cordova.exec(function (r) { log(action + ': ' + r); }, function (e) { log(action + ' error: ' + e); }, plugin, action, args);
}
function FirstCallBack(value) { log('FirstCallBack ' + value); }
function SecondCallBack(value) { log('SecondCallBack ' + value); }
function showView() { log('showView'); }
